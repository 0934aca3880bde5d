// Stand-in for the KHB SDK's extra conference data (vendor SDK, not available): Gson target of the config reply.
package com.fenronix.khbuilib.ui.bean;

public class ConfExtraData {
    public String address;
    public String webUrl;
}
