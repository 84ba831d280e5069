/*
 * Contract between the presenter and the fragment. The view receives either a group name with its
 * time ranges, or a signal that there are no groups.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import java.util.ArrayList;

class LineTripsContract {

    interface Presenter {

    }

    interface View {
        void onNewGroup(String groupName, ArrayList<String> rangeTimes);
        void onNoGroups();
    }
}
