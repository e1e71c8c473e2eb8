/*
 * Tests getPacket's framing: whole length-prefixed packets are split out, a trailing fragment
 * comes back unchanged, and bad lengths throw.
 */
package sss.openstar.network

import akka.util.ByteString
import org.junit.Assert._
import org.junit.Test

import Example.{header, packet}

class BufferingTest extends Buffering {

  @Test def splitsPacketsAndKeepsPartialWhole(): Unit = {
    // Six bytes are the 4-byte header plus "th", so the third packet stays incomplete until its
    // remaining bytes are appended.
    val partial = packet("three").take(6)
    val (packets, rest) = getPacket(packet("one") ++ packet("two") ++ partial)
    assertEquals(List("one", "two"), packets.map(_.utf8String))
    assertEquals(partial, rest)
    assertEquals((List(ByteString("three")), ByteString.empty), getPacket(rest ++ packet("three").drop(6)))
  }

  @Test def rejectsInvalidLengths(): Unit =
    for (len <- Seq(MAX_PACKET_LEN + 1, -1))
      assertThrows(classOf[Exception], () => getPacket(header(len)))
}
