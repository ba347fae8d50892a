/*
 * Builds and caches LevelListDrawable battery icons from a raw sprite image, one for discharging
 * and one for charging. getBatteryDrawable and getChargingDrawable decide whether the cached
 * drawable still fits the new level. If it does not, they call buildLevelDrawable, which cuts the
 * sprite into frames through loadFrames and maps each frame to a slice of the 0–100 level range,
 * leaving frames outside a 10-point window empty. One shared instance holds both caches and their
 * last levels, and reset clears them so the next request rebuilds.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvora.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 功能描述：电量显示
 */

public class BatteryLevelCache {
    private LevelListDrawable batteryDrawable;
    private LevelListDrawable chargingDrawable;
    /**
     * -1 marks an empty cache, here for the discharging icon and in lastChargingLevel for the
     * charging one, so the first request always builds.
     */
    private int lastLevel = -1;
    private int lastChargingLevel = -1;
    private Context context;
    /**
     * Number of sprite columns; with 1 each frame spans the full image width and frames are
     * stacked vertically.
     */
    private int columns;
    private final int levelStep = 10;//电量档次间隔
    private volatile static BatteryLevelCache instance;

    private BatteryLevelCache(Context context) {
        this.context = context;
        this.columns = 1;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; only the first
     * caller's context is kept and later contexts are ignored.
     */
    public static BatteryLevelCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryLevelCache.class) {
                if (instance == null) {
                    instance = new BatteryLevelCache(context);
                }
            }
        }
        return instance;
    }

    public LevelListDrawable getBatteryDrawable(int level) {
        // Rebuilds when nothing is cached, when the level dropped more than 10 below the cached
        // one, or when it rose at all. Example: cached 50, level 45 reuses it; 39 (a drop of 11)
        // or 51 rebuilds.
        if (lastLevel == -1 || lastLevel - level > levelStep || lastLevel - level < 0) {
            batteryDrawable = buildLevelDrawable(R.raw.stat_sys_battery, level, false);
            lastLevel = level;
        }
        return batteryDrawable;
    }

    public LevelListDrawable getChargingDrawable(int level) {
        // Mirror of the discharging rule: rebuilds on a rise of more than 10 or on any drop.
        // Example: cached 40, level 48 reuses it; 51 or 39 rebuilds.
        if (lastChargingLevel == -1 || level - lastChargingLevel > levelStep || level - lastChargingLevel < 0) {
            chargingDrawable = buildLevelDrawable(R.raw.stat_sys_battery_charge, level, true);
            lastChargingLevel = level;
        }
        return chargingDrawable;
    }

    private LevelListDrawable buildLevelDrawable(int res, int level, boolean isCharging) {
        //创建动态drawable
        LevelListDrawable batteryDrawable = new LevelListDrawable();
        //读取图片资源，并解析返回drawable集合
        ArrayList<Drawable> frames = loadFrames(res);
        // With no frames frameSize is 0, frameLevel becomes infinite, the loop below does not run
        // and an empty drawable is returned.
        int frameSize = frames.size();
        //每一帧代表的电量大小
        float frameLevel = 100 / (float) frameSize;
        // 大小为100 相应分成100格，用图片来补满
        float begin = 0.4f;
        int beginLevel = 0;
        // Window of levels that keep an image: discharging uses [level-10, level] clamped at 0,
        // charging uses [level, level+10] clamped at 100.
        if (!isCharging) {
            beginLevel = (level - levelStep) < 0 ? 0 : level - levelStep;
        } else {
            beginLevel = level;
        }
        int endLevel = level;
        if (isCharging && (endLevel + levelStep) > 100) {
            endLevel = 100;
        } else if (isCharging) {
            endLevel = endLevel + levelStep;
        }
        // Frame i covers [(int)begin, (int)(begin+frameLevel)]. Example with 10 frames,
        // discharging at level 50 (window 40–50): frames cover 0–10, 10–20 up to 90–100; frames 3
        // (30–40), 4 (40–50) and 5 (50–60) touch the window and keep their image, the rest get
        // null.
        for (int i = 0; i < frameSize; i++) {
            int s = (int) begin;
            begin += frameLevel;
            int e = (int) begin;
            if (e < beginLevel || s > endLevel) {
                batteryDrawable.addLevel(s, e, null);
            } else {
                batteryDrawable.addLevel(s, e, frames.get(i));
            }
        }
        return batteryDrawable;
    }

    /**
     * Frames come out row by row, left to right; an undecodable resource yields an empty list.
     */
    private ArrayList<Drawable> loadFrames(int res) {
        ArrayList<Drawable> frames = new ArrayList<>();
        InputStream in;
        //读取raw中的sbs图片
        TypedValue typedValue = new TypedValue();
        // Passing typedValue lets openRawResource fill in the density of the chosen resource,
        // which is read below.
        Resources resources = context.getResources();
        in = resources.openRawResource(res, typedValue);
        Bitmap sbs = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sbs == null) {
            return frames;
        }
        int frameWidth = sbs.getWidth() / columns;
        int frameHeight = 0;
        // Density is raised to at least DENSITY_HIGH; high maps to 38 px, xhigh to 50, xxxhigh to
        // 72, and every other value, including xxhigh, to 60 px per frame.
        int density = Math.max(typedValue.density, DisplayMetrics.DENSITY_HIGH);
        //根据屏幕 density 大小设置每帧图片的高度
        if (density == DisplayMetrics.DENSITY_HIGH) {
            frameHeight = 38;
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            frameHeight = 50;
        } else if (density == DisplayMetrics.DENSITY_XXXHIGH) {
            frameHeight = 72;
        } else {
            frameHeight = 60;
        }

        // Integer division drops leftover pixels at the bottom, e.g. a 400 px tall sprite at 38 px
        // gives 10 rows with 20 px unused.
        int rows = sbs.getHeight() / frameHeight;
        int frameColumns = sbs.getWidth() / frameWidth;
        //分割图片并存放到 frames 中
        int[] pixels = new int[frameWidth * frameHeight];
        for (int j = 0; j < rows; ++j) {
            for (int i = 0; i < frameColumns; ++i) {
                // One pixel buffer serves every frame; createBitmap copies it into a new ARGB_8888
                // bitmap, so refilling it on the next pass does not alter earlier frames.
                sbs.getPixels(pixels, 0, frameWidth,
                        i * frameWidth, j * frameHeight,
                        frameWidth, frameHeight);
                Bitmap bitmap = Bitmap.createBitmap(pixels, 0, frameWidth, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                bitmap.setDensity(density);
                Drawable drawable = new BitmapDrawable(resources, bitmap);
                frames.add(drawable);
            }
        }
        //回收位图资源
        sbs.recycle();
        return frames;
    }

    /**
     * Clears both cached drawables and marks them empty so the next getter call rebuilds whatever
     * the level.
     */
    public void reset() {
        batteryDrawable = null;
        chargingDrawable = null;
        lastLevel = -1;
        lastChargingLevel = -1;
    }
}
