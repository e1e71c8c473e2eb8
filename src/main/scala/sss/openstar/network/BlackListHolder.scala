/*
 * Tracks temporary bans in two tables, one keyed by IP address and one by node identifier, each
 * mapping to an expiry time in epoch milliseconds. Bans are added with a duration and end either
 * by explicit removal or by expiry. Queries also prune expired entries, so they change state.
 */
package sss.openstar.network

import java.net.InetAddress

import sss.ancillary.Logging
import sss.openstar.UniqueNodeIdentifier

import scala.concurrent.duration.Duration

private[network] class BlackListHolder extends Logging {

  private var blackList: Map[InetAddress, Long] = Map()
  private var blackListByIdentity: Map[UniqueNodeIdentifier, Long] = Map()

  /**
   * A repeat ban replaces the earlier expiry rather than extending it; with now 1000 and 5
   * seconds, banUntil becomes 6000.
   */
  def blackList(addr: InetAddress, duration: Duration, now: Long = System.currentTimeMillis()): Unit = {
    val banUntil = now + duration.toMillis
    this.blackList += (addr -> banUntil)
  }

  def blackListById(id: String, duration: Duration, now: Long = System.currentTimeMillis()): Unit = {
    val banUntil = now + duration.toMillis
    this.blackListByIdentity += (id -> banUntil)
  }

  def unBlackList(addr: InetAddress): Unit = this.blackList -= addr

  def unBlackListById(id: String): Unit = this.blackListByIdentity -= id

  def isBlackListed(remoteIp: InetAddress, now: Long = System.currentTimeMillis()): Boolean = {
    // An entry whose expiry equals now counts as expired, so a ban lasts strictly less than its
    // duration.
    this.blackList = this.blackList.filter(_._2 > now)
    // Matches on raw address bytes instead of InetAddress equality.
    this.blackList.exists(_._1.getAddress sameElements remoteIp.getAddress)
  }

  def notBlackListed(remoteIp: InetAddress, now:Long = System.currentTimeMillis()):Boolean = !isBlackListed(remoteIp, now)

  def isBlackListedById(id: String, now: Long = System.currentTimeMillis()): Boolean = {
    this.blackListByIdentity = this.blackListByIdentity.filter(_._2 > now)
    this.blackListByIdentity contains id
  }

  def notBlackListedById(id: String, now:Long = System.currentTimeMillis()):Boolean = !isBlackListedById(id, now)
}
