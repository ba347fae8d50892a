/*
 * Self-reposting drain loop for a DecodeScheduler. Each run, holding the scheduler's lock,
 * delivers the oldest buffered frame and schedules the next run sooner as the buffer grows. An
 * empty buffer ends the loop and clears scheduled, so putSlice can restart it.
 */
package cn.galsalor.livemedia.widget;

class SchedulerTask implements Runnable {

    final LivePlayer.DecodeScheduler scheduler;

    SchedulerTask(LivePlayer.DecodeScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        synchronized (scheduler) {
            LivePlayer.FrameGroup frame = scheduler.buffer.pollFirst();
            if (frame != null) {
                scheduler.deliverFrame(frame);
                int delay;
                // At 15 fps the base interval is 1000/15 = 66 ms: up to 8 waiting frames gives a
                // 72 ms wait, 9 to 16 gives 52 ms, and more gives 33 ms.
                if (scheduler.buffer.size() <= 8) {
                    delay = (int) ((1000 / scheduler.frameRate) * 1.1);
                } else if (scheduler.buffer.size() > 8 &&
                        scheduler.buffer.size() <= 16) {
                    delay = (int) ((1000 / scheduler.frameRate) * 0.8);
                } else {
                    delay = 1000 / scheduler.frameRate / 2;
                }
                LivePlayer.DecodeScheduler.handler.postDelayed(this, delay);
            } else {
                scheduler.scheduled = false;
            }
        }
    }
}
