/*
 * Checks that BlackListHolder bans addresses and node identifiers for a set duration against an
 * explicit clock, and that the unban calls lift a ban early.
 */
package sss.openstar.network

import java.net.InetAddress

import org.junit.Assert._
import org.junit.Test

import scala.concurrent.duration._

class BlackListHolderTest {

  val holder = new BlackListHolder
  /**
   * With this fixed clock, a one-minute ban from 1000 still holds at 60999 and has ended at 61000.
   */
  val now = 1000L

  @Test def bansAddressUntilExpiry(): Unit = {
    val addr = InetAddress.getByName("127.0.0.2")
    holder.blackList(addr, 1.minute, now)
    // The same address bytes under a different host name still match, so the ban follows the
    // address rather than the name.
    assertTrue(holder.isBlackListed(InetAddress.getByAddress("other-name", addr.getAddress), now + 59999))
    assertTrue(holder.notBlackListed(InetAddress.getByName("127.0.0.3"), now))
    assertTrue(holder.notBlackListed(addr, now + 60000))
    holder.blackList(addr, 1.minute, now)
    holder.unBlackList(addr)
    assertTrue(holder.notBlackListed(addr, now))
  }

  @Test def bansIdentityUntilExpiry(): Unit = {
    holder.blackListById("node-a", 1.minute, now)
    assertTrue(holder.isBlackListedById("node-a", now + 59999))
    assertTrue(holder.notBlackListedById("node-b", now))
    assertTrue(holder.notBlackListedById("node-a", now + 60000))
    holder.blackListById("node-a", 1.minute, now)
    holder.unBlackListById("node-a")
    assertTrue(holder.notBlackListedById("node-a", now))
  }
}
