/*
 * Two thread modes, UI and Async, visible only within this package.
 */
package com.syrenor.sdk.core;

enum ThreadMode {
    UI,
    Async
}
