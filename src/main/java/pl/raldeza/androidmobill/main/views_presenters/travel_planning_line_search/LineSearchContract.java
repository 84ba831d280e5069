/*
 * Contract for line search: the View side receives line loading outcomes and clicked lines, while
 * Presenter declares no methods.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;

class LineSearchContract {
    interface View {
        void onGetPlanLinesFailure(String errorMsg);

        void onGetPlanLinesThrowable(Throwable throwable);

        void onGetPlanLinesSuccess();

        void onLineClicked(ModelPlanRoute modelPlanRoute);

    }

    interface Presenter {
    }
}
