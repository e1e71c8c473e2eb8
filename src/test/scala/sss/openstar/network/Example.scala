/*
 * Feeds length-prefixed packets to getPacket in two uneven reads, carrying leftover bytes forward,
 * then bans and unbans an address and a node identifier.
 */
package sss.openstar.network

import java.net.InetAddress
import java.nio.ByteOrder

import akka.util.ByteString

import scala.concurrent.duration._

object Example extends Buffering {

  def header(len: Int): ByteString = ByteString.newBuilder.putInt(len)(ByteOrder.BIG_ENDIAN).result()

  /**
   * s.length equals the payload byte count only for single-byte characters, as in these ASCII
   * strings.
   */
  def packet(s: String): ByteString = header(s.length) ++ ByteString(s)

  def main(args: Array[String]): Unit = {
    val stream = packet("hello") ++ packet("world") ++ packet("again").take(6)
    var rest = ByteString.empty
    // The stream is 9+9+6 = 24 bytes: the first 11-byte read yields hello with 2 bytes left over,
    // and the second yields world with the 6-byte fragment left over.
    for (read <- Seq(stream.take(11), stream.drop(11))) {
      val (packets, remainder) = getPacket(rest ++ read)
      rest = remainder
      println(s"packets: ${packets.map(_.utf8String)}, remainder: ${remainder.length} bytes")
    }

    val holder = new BlackListHolder
    val peer = InetAddress.getByName("127.0.0.2")
    holder.blackList(peer, 1.minute)
    holder.blackListById("node-a", 1.minute)
    println(s"127.0.0.2 banned: ${holder.isBlackListed(peer)}, 127.0.0.3 banned: ${holder.isBlackListed(InetAddress.getByName("127.0.0.3"))}")
    println(s"node-a banned: ${holder.isBlackListedById("node-a")}, node-b banned: ${holder.isBlackListedById("node-b")}")
    holder.unBlackList(peer)
    println(s"127.0.0.2 banned after unBlackList: ${holder.isBlackListed(peer)}")
  }
}
