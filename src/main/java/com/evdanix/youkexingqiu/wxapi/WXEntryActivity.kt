/*
 * Declares the wxapi entry activity, which inherits all its behaviour from FluwxWXEntryActivity
 * and overrides nothing.
 */
package com.evdanix.youkexingqiu.wxapi

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity

class WXEntryActivity : FluwxWXEntryActivity()
