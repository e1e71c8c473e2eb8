/*
 * Declares UniqueNodeIdentifier as a String alias for node identities.
 */
package sss

package object openstar {
  type UniqueNodeIdentifier = String
}
