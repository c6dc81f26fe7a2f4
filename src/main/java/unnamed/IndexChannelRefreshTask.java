/*
 * Background loop that advances the index gallery on its own. While the activity reports itself
 * active, it wakes every 300 ms and posts message 106 to the activity's handler once 3000 ms have
 * passed since the gallery last changed.
 */
package unnamed;

import android.os.Message;

import com.eltevan.activity.IndexChannelActivity;

public class IndexChannelRefreshTask implements Runnable {

    final IndexChannelActivity indexChannelActivity;

    public IndexChannelRefreshTask(IndexChannelActivity indexChannelActivity) {
        this.indexChannelActivity = indexChannelActivity;
    }

    @Override
    public void run() {
        while (IndexChannelActivity.isActive(indexChannelActivity)) {
            long timeNowMills = System.currentTimeMillis();
            long galleryUpdateTime = IndexChannelActivity.getGallery(indexChannelActivity).getLastChangeTime();
            // This keeps posting on each 300 ms tick until the gallery's last change time moves
            // forward.
            if (timeNowMills - galleryUpdateTime >= 3000) {
                Message m = Message.obtain(indexChannelActivity.handler, 106);
                indexChannelActivity.handler.sendMessage(m);
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
