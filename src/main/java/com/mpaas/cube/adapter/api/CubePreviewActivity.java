/*
 * Shows preview cards in a single activity that a background queue feeds. postCard adds cards to
 * the queue. start launches one thread that takes each card and, if no live instance exists, opens
 * this activity and waits on a latch until onCreate counts it down. The thread then asks the
 * current instance to render the card. The static instance field, set in onCreate and cleared in
 * onDestroy, is how the thread finds the activity, and stop interrupts the thread so its loop
 * ends.
 */
package com.mpaas.cube.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.antcube.CubeService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.CubeView;
import com.dalvebex.cube.antcrystal.api.b_2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product",
    Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubePreviewActivity extends FragmentActivity {
  public static CubePreviewActivity instance;

  private static BlockingQueue<b_2> queue = new LinkedBlockingQueue<>();
  private static Thread messageThread;
  private static CountDownLatch countDownLatch;

  protected RelativeLayout root;
  protected CubeView cubeView;
  protected b_2 lastCard;

  public static void postCard(b_2 pushCardModel) {
    // LinkedBlockingQueue rejects null, so a null card throws NullPointerException here, in the
    // caller.
    queue.add(pushCardModel);
  }

  public static void start() {
    messageThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // take blocks while the queue is empty. An interrupt during that wait lands in the catch,
        // which sets the flag again so this check ends the loop.
        while (!Thread.currentThread().isInterrupted()) {
          try {
            b_2 card = queue.take();
            java.util.Objects.requireNonNull(card);

            CubePreviewActivity activity = instance;
            if (activity == null || activity.isFinishing()) { // 需要检查 Activity 的状态
              // The latch is created before startActivity so that onCreate can count it down for
              // this wait.
              countDownLatch = new CountDownLatch(1);
              Context application = LauncherApplicationAgent.getInstance().getApplicationContext();
              Intent intent = new Intent(application, CubePreviewActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
              // application context, not from an activity.
              application.startActivity(intent);

              countDownLatch.await();
            }

            // instance is read again after the wait, because onCreate has now set it to the new
            // activity.
            activity = instance;
            if (activity != null) {
              activity.renderCard(card);
            }

          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }
    });
    messageThread.start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    root = new RelativeLayout(this);

    // -1 is MATCH_PARENT, so the root fills the window in both directions.
    setContentView(root, new ViewGroup.LayoutParams(-1, -1));
    if (countDownLatch != null) {
      // Counting down a latch that is already at zero does nothing, so a later re-creation of the
      // activity does no harm.
      countDownLatch.countDown();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  public void renderCard(final b_2 card) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Runs on the UI thread. The old view is destroyed and removed before the new one is made,
        // so the root holds at most one card view.
        if (cubeView != null) {
          cubeView.destroy();
          root.removeAllViews();
        }
        cubeView = (CubeView) CubeService.instance().getEngine().createView(CubePreviewActivity.this, CubePreviewActivity.this);
        card.renderView(cubeView);
        root.addView(cubeView);
        lastCard = card;
      }
    });
  }

  public void stop() {
    if (messageThread != null) {
      messageThread.interrupt();
      // Clearing the field lets a later start create a fresh thread.
      messageThread = null;
    }
  }
}
