/*
 * Inherits all response handling; only signature checking differs by type.
 */
package com.talvazo.ktv.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {

}
