/*
 * Splits buffered bytes into frames that each carry a 4-byte big-endian length header followed by
 * that many payload bytes. It returns the complete payloads in arrival order and the unconsumed
 * tail, which the caller must keep for the next call.
 */
package sss.openstar.network

import java.nio.ByteOrder

import akka.util.ByteString

/**
  * Handy function to extract possibly multiple packets from a single
  * ByteString
  */
trait Buffering {

  val headerSize = 4

  val MAX_PACKET_LEN = 1048576 // 1M

  def getPacket(data: ByteString): (List[ByteString], ByteString) = {

    @scala.annotation.tailrec
    def multiPacket(packets: List[ByteString], current: ByteString): (List[ByteString], ByteString) = {

      if (current.length < headerSize) (packets.reverse, current)
      else {

        // Reads the header without consuming it; bytes 00 00 00 05 give len 5.
        val len: Int = current.iterator.getInt(ByteOrder.BIG_ENDIAN)
        // One bad header discards every frame already parsed in this call.
        if (len > MAX_PACKET_LEN || len < 0) throw new Exception("Invalid packet length: " + len)
        // An incomplete frame is returned whole, header included, so the next call can parse it
        // again.
        if (current.length < len + headerSize) (packets.reverse, current)
        else {
          val rem = current.drop(headerSize) //remove the header
          val (front, back) = rem.splitAt(len)
          multiPacket(front :: packets, back)
        }
      }
    }

    multiPacket(List[ByteString](), data)
  }

}
