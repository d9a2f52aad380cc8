/*
 * Subclasses put their work in processMessage, which runs only while an activity is attached.
 * resume attaches an activity and re-sends buffered messages in arrival order; pause detaches it.
 */
package cz.talsazo.myjablotron.common;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Buffers messages while paused and delivers them again on resume.
public abstract class PauseHandler extends Handler {
    final private List<Message> messageQueueBuffer =
            Collections.synchronizedList(new ArrayList<>());
    private AppCompatActivity activity;

    final public synchronized void resume(AppCompatActivity activity) {
        this.activity = activity;
        // Re-sent messages pass through handleMessage again, so any that arrive after a new pause
        // are buffered again.
        while (messageQueueBuffer.size() > 0) {
            final Message msg = messageQueueBuffer.get(0);
            messageQueueBuffer.remove(0);
            sendMessage(msg);
        }
    }

    final public synchronized void pause() {
        activity = null;
    }

    @Override
    final public synchronized void handleMessage(final Message message) {
        if (activity == null) {
            final Message msg = new Message();
            // A copy is stored because the Looper recycles the original Message once handleMessage
            // returns.
            msg.copyFrom(message);
            messageQueueBuffer.add(msg);
        }
        else {
            processMessage(message);
        }

    }
    protected abstract void processMessage(final Message message);
}
