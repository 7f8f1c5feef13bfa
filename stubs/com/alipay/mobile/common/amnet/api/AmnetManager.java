// Stand-in for the amnet client (the mPaaS gateway's long link, not to be had): an in-process
// gateway end. The push listener receives what the gateway is given to push (channel 4), and
// every uplink post is kept in order so the gateway side can read it.
package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.amnet.api.model.AcceptedData;
import com.alipay.mobile.common.amnet.api.model.AmnetPost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmnetManager {
    public static final int PUSH_CHANNEL = 4;
    private volatile AcceptDataListener pushListener;
    private final List<AmnetPost> posts = new CopyOnWriteArrayList<>();

    public void addPushAcceptDataListener(AcceptDataListener listener) {
        pushListener = listener;
    }

    public void removePushAcceptDataListener() {
        pushListener = null;
    }

    public void post(AmnetPost post) {
        posts.add(post);
    }

    /** Gateway side: the uplink posts so far. */
    public List<AmnetPost> getPosts() {
        return posts;
    }

    /** Gateway side: pushes data down the push channel; false when no listener is attached. */
    public boolean pushDown(byte[] data) {
        AcceptDataListener l = pushListener;
        if (l == null) return false;
        l.onAcceptedDataEvent(new AcceptedData(PUSH_CHANNEL, data));
        return true;
    }
}
