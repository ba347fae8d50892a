/*
 * Forwards page-scroll callbacks from the drawing view to the owner's onScaleChanged, which shows
 * the page label; onPagerIndexEnd does nothing.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;

class ScaleListener implements DrawingColorConfig {
  final BigBlackboardView owner;

  ScaleListener(BigBlackboardView owner) {
    this.owner = owner;
  }

  @Override
  public void onPagerIndexEnd(int edbState) {
  }

  @Override
  public void onPagerIndex(boolean showScale, double scale) {
    owner.self.onScaleChanged(showScale, scale);
  }
}
