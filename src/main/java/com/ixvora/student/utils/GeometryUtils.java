/*
 * Static geometry helpers for points in screen coordinates. They give the quadrant of a point
 * around a center, the distance between two points and a pair of offset points along a slope. They
 * also convert radians to degrees, adjust an angle by quadrant and produce a hyphen-free random
 * UUID.
 */
package com.ixvora.student.utils;

import android.graphics.PointF;

import java.util.List;
import java.util.UUID;

/**
* @feClassName: 计算工具类
 */

public class GeometryUtils {

        /**
         * 获取坐标系原点的点的象限
         *
         * @param dst 当前点
         * @param src 坐标系原点即圆心坐标
         * @return 象限
         */
        public static int getQuadrant(PointF dst, PointF src) {
            // Quadrant 1 lies right of and above the center when y grows downward, as in Android
            // view coordinates: (5,2) around (0,4) gives 1.
            if (dst.x > src.x) { // 1 4
                if (dst.y > src.y) {// 4
                    return 4;
                } else if (dst.y < src.y) { // 1
                    return 1;
                }
            } else if (dst.x < src.x) { // 2 3
                if (dst.y > src.y) { //3
                    return 3;
                } else if (dst.y < src.y) { //2
                    return 2;
                }
            }
            return -1; // 点落在坐标轴上
        }

        /**
         * 两点之间的距离
         */
        public static float distance(PointF pointA, PointF pointB) {
            return (float) Math.sqrt(Math.pow(pointA.x - pointB.x, 2) + Math.pow(pointA.y - pointB.y, 2));
        }

        /**
         * 组成椭圆的数据点
         *
         * @param center 圆心
         * @param r      椭圆 A 轴的半径
         * @param tan    椭圆的斜率
         * @param list   保存椭圆数据点的集合
         */
        public static void addOffsetPoints(PointF center, float r, Double tan, List<PointF> list) {
            float x, y;
            if (tan != null) {
                // A slope of 1 gives an angle of π/4, so both offsets are about 0.707·r; a null
                // slope means a horizontal axis.
                double angle = (float) Math.atan(tan);
                x = (float) (Math.cos(angle) * r);
                y = (float) (Math.sin(angle) * r);
            } else {
                x = r;
                y = 0;
            }
            // The two points are symmetric about the center, so the segment between them has
            // length 2r.
            list.add(new PointF(center.x + x, center.y + y));
            list.add(new PointF(center.x - x, center.y - y));
        }

        /**
         *生成UUID
         */
        public static String generateUuid(){
            // The result is 32 hex characters once the four hyphens are removed.
            return UUID.randomUUID().toString().replace("-", "");
        }

        /**
         * 弧度转角度
         */
        public static double radiansToDegrees(double angle) {
            // An angle of π gives 180.0.
            return (angle / (Math.PI * 2.0) * 360.0);
        }

        /**
         * 象限计算的角度画在直角坐标的区间中
         */
        public static double adjustAngle(double angle, int quadrant) {
            // Example: an angle of -π/6 in quadrant 2 first becomes π/3, then π/3 + π/2 = 5π/6.
            if (angle < 0) {
                angle = angle + Math.PI / 2;
            }
            return angle + (quadrant - 1) * Math.PI / 2;
        }

}
