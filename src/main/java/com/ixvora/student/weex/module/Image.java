package com.ixvora.student.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * The page module registered as "nat/media/image"; pages reach it through the Weex engine.
 */
public class Image extends WXModule {
}
