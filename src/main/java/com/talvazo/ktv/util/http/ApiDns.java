/*
 * Resolves host names for OkHttp and returns every address the platform finds, with IPv4 ones
 * placed before the others; an empty name goes to OkHttp's system resolver.
 */
package com.talvazo.ktv.util.http;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname))
            return Dns.SYSTEM.lookup(hostname);
        try {
            List<InetAddress> ret = new ArrayList();
            // IPv4 addresses go first, the rest keep their order behind them
            for (InetAddress addr : InetAddress.getAllByName(hostname)) {
                // Inserting at index 0 puts each IPv4 address in front of earlier ones, so the
                // IPv4 entries end up in reverse resolver order.
                if (addr instanceof Inet4Address)
                    ret.add(0, addr);
                else
                    ret.add(addr);
            }
            return ret;
        } catch (NullPointerException e) {
            // A NullPointerException during resolution is rethrown as the declared
            // UnknownHostException, keeping the original as its cause.
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behavior");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
