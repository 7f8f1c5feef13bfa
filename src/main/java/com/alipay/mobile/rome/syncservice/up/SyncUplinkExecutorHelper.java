/*
 * Turns SyncUplinkHandler work into pooled runnables scheduled on the sync send executor. Each
 * post carries an int code, an optional object and an optional int. When the runnable runs, it
 * calls the handler method for that code and then returns itself to a shared pool. The pool is
 * capped at fifty entries and reuses objects across posts.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.syncsdk.executor.MessageRunnable;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;

import java.util.List;

/**
 * Helper class for scheduling uplink-runnable tasks.
 */
class SyncUplinkExecutorHelper {
	
	private final SyncUplinkHandler mHandler;
	
	SyncUplinkExecutorHelper(SyncUplinkHandler handler) {
		mHandler = handler;
	}
	
	/**
	 * The post overloads all funnel into the private postDelay, with a zero arg1 and zero delay
	 * where none is given.
	 */
	void post(final int what) {
		postDelay(what, null, 0, 0L);
	}
	
	void post(final int what, final Object obj) {
		postDelay(what, obj, 0, 0l);
	}
	
	void post(final int what, final Object obj, final int arg1) {
		postDelay(what, obj, arg1, 0L);
	}	
	
	void postDelay(final int what, final Object obj, long delayMillis) {
		postDelay(what, obj, 0, delayMillis);
	}
	
	/**
	 * Builds a runnable with the same handler, code and object (arg 0) and passes it to the
	 * executor's cancelDelayCommand.
	 */
	void remove(final int what, final Object obj) {
		 SyncExecutors.getImpl().getSendExecutor().cancelDelayCommand(SyncUplinkRunnable.obtain(mHandler, what, obj, 0));
	}
	
	private void postDelay(final int what, final Object obj, final int arg1, 
                    long delayMillis) { 		
		 SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(SyncUplinkRunnable.obtain(mHandler, what, obj, arg1), delayMillis);
	}
	
	static class SyncUplinkRunnable extends MessageRunnable {
		
		/**
		 * Caps how many finished runnables are kept; any beyond this are left for garbage
		 * collection.
		 */
		private static final int MAX_POOL_SIZE = 50;
		
		private SyncUplinkHandler handler;
		
		// linked list entry
		private SyncUplinkRunnable next;
		
		private static final Object sPoolSync = new Object();

		// head of the object pool
		private static SyncUplinkRunnable sPool;

		// the size of the object pool
		private static int sPoolSize = 0;
		
		SyncUplinkRunnable(SyncUplinkHandler handler, int what, Object obj, int arg) {
			super(what, obj, arg);
			this.handler = handler;
		}

        /**
         * Pops the pool head under sPoolSync and overwrites all its fields. A new runnable is
         * allocated only when the pool is empty.
         */
        static SyncUplinkRunnable obtain(SyncUplinkHandler handler, int what, Object obj, int arg) {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    SyncUplinkRunnable r = sPool;
                    sPool = r.next;
                    r.next = null;
                    r.handler = handler;
                    r.action = what;
                    r.obj = obj;
                    r.arg1 = arg;
                    sPoolSize--;
                    return r;
                }
            }
            
            return new SyncUplinkRunnable(handler, what, obj, arg);
        }
        
        /**
         * Codes: 0 send, 1 expired, 2 scan and parse, 3 ack with arg1 and a list, 4 retry by
         * SequenceKey, 5 cancel, 6 scan and dispatch by string, 10 send from a wrapper. Any other
         * code does nothing.
         */
        private void handle(int what, int arg1, Object obj) {
            switch (what) {
            case 0:
                LogUtils.d("SyncUplinkHandler", "SEND_SYNC_UPLINK_DELAYED");
                handler.doSendUplinkMsg((SyncUplinkMsgItem) obj);
                break;
            case 2:
                handler.doScanAndParse();
                break;
            case 5:
                LogUtils.d("SyncUplinkHandler", "CANCEL_SYNC_UPLINK");
                handler.onSyncUplinkCancelled((SyncUplinkMsgItem) obj);
                break;
            case 3:
                LogUtils.d("SyncUplinkHandler", "RECV_SYNC_UPLINK_ACK");
                handler.onSyncUplinkAckReceived(arg1, (List) obj);
                break;
            case 4:
                handler.retrySendSyncUplinkMsg((SyncUplinkHandler.SequenceKey) obj);
                break;
            case 1:
                LogUtils.d("SyncUplinkHandler", "SYNC_UPLINK_EXPIRED");
                handler.onSyncUplinkExpired((SyncUplinkMsgItem) obj);
                break;
            case 10:
                SyncUpInfoWrapper wrapper = (SyncUpInfoWrapper) obj;
                // A null wrapper is skipped rather than dereferenced.
                if (wrapper != null) {
                	handler.sendSyncUplinkMsg(wrapper.syncUpMessage, wrapper.callbackType, wrapper.syncUpResp);
                }
                break;
            case 6:
            	handler.doScanAndDispatch((String)obj);
            	break;
            }
        }
        
        /**
         * Clears the code, arg1 and obj before pooling, but handler stays set until obtain
         * replaces it.
         */
        private void recycle() {
            this.action = 0;
            this.arg1 = 0;
            this.obj = null;
            
            synchronized (sPoolSync) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    this.next = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

        @Override
        public void run() {
            // Recycling in finally returns the runnable to the pool even when the handler method
            // throws.
            try {
            	handle(action, arg1, obj);
			} finally {
				recycle();
			}
        }
	}
}
