/*
 * Empty abstract base type in this package; it declares no members.
 */
package com.taobao.taopai.business;

abstract class BusinessBase {
}
