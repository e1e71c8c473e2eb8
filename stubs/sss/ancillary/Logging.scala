// Stand-in for the outside sss.ancillary library's Logging trait; nothing here calls its members.
package sss.ancillary

trait Logging
