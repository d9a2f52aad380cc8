package cz.talsazo.myjablotron.common;

import android.content.res.Resources;

import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Route;
import cz.talsazo.myjablotron.model.Timeline;

/**
 * Host of the logbook record editors (LogbookVehicleRecordActivity): the edited timeline item, the
 * kind of record being created and the common data of a bulk route edit.
 */
public interface VehicleRecordInterface {

    Timeline getTimeline();

    void setTimeline(Timeline timeline);

    Timeline.TimelineType getTimelineType();

    Expense.ExpenseType getExpenseType();

    Lifetime.RecordType getLifetimeType();

    Route getBulkRouteData();

    Resources.Theme getTheme();
}
