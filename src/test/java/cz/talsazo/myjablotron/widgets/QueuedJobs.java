package cz.talsazo.myjablotron.widgets;

import android.app.Service;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's runner of work queued to a JobIntentService: Robolectric's job scheduler keeps the job but
 * drops its work. This keeps each work item's intent as it is made, and run() hands each queued intent to
 * its service's onHandleWork on a background thread, as the system's job runs it.
 */
@Implements(JobWorkItem.class)
public class QueuedJobs {

    private static final List<Intent> work = new ArrayList<>();

    @RealObject
    private JobWorkItem item;

    @Implementation
    protected void __constructor__(Intent intent) {
        synchronized (work) {
            work.add(intent);
        }
        Shadow.invokeConstructor(JobWorkItem.class, item, ClassParameter.from(Intent.class, intent));
    }

    /** Runs the work queued so far. */
    public static void run() {
        List<Intent> queued;
        synchronized (work) {
            queued = new ArrayList<>(work);
            work.clear();
        }
        for (Intent intent : queued) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Service service = Robolectric.buildService((Class<? extends Service>) type).create().get();
                Method onHandleWork = type.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                new Thread(() -> {
                    try {
                        onHandleWork.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }).start();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
