/*
 * A Runnable whose run method does nothing when executed.
 */
package org.cocos2dx.cpp;

class AidPlugin$1 implements Runnable {
  @Override
  public void run() {
  }
}
