/*
 * Plain mutable holder for one point's x and y coordinates as doubles, with getters, setters and a
 * readable toString; both values are 0.0 until set.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

public class PointEdb {
    private double pointX;
    private double pointY;

    public double getPointX() {
        return pointX;
    }

    public double getPointY() {
        return pointY;
    }

    public void setPointX(double pointX) {
        this.pointX = pointX;
    }

    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    @Override
    public String toString() {
        return "PointEdb{" +
                "pointX=" + pointX +
                ", pointY=" + pointY +
                '}';
    }
}
