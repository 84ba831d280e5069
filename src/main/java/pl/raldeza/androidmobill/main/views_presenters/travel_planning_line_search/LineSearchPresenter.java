/*
 * Presenter that feeds a LinesRecyclerViewAdapter from one list of lines, fetching them through
 * PlanGetAllLines and forwarding results to the fragment. The adapter gets the list and the
 * fragment's onLineClicked at construction; after a load, routes are appended to that list and the
 * adapter's filter is run with an empty query.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllLines;

class LineSearchPresenter implements LineSearchContract.Presenter {
    private LineSearchFragment lineSearchFragment;
    private PlanGetAllLines planGetAllLines;
    private LinesRecyclerViewAdapter linesRecyclerViewAdapter;
    /**
     * Passed to the adapter; a non-empty list makes loadLines skip the request.
     */
    private ArrayList<ModelPlanRoute> modelPlanRoutes = new ArrayList<>();


    @Inject
    public LineSearchPresenter(LineSearchFragment lineSearchFragment) {
        this.lineSearchFragment = lineSearchFragment;
        // getContext needs the fragment to be attached, which holds because injection runs from
        // the fragment's onCreate.
        linesRecyclerViewAdapter = new LinesRecyclerViewAdapter(lineSearchFragment.getContext(), modelPlanRoutes,
                lineSearchFragment::onLineClicked);
    }

    public void setAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(linesRecyclerViewAdapter);
        loadLines();
    }

    private void loadLines() {
        // Lines kept from an earlier load are reused, and the fragment is told of success at once
        // so it hides its progress bar.
        if (modelPlanRoutes.size() > 0) {
            lineSearchFragment.onGetPlanLinesSuccess();
        } else {
            planGetAllLines = new PlanGetAllLines(new PlanGetAllLines.OnUseCaseInteractionListener() {
                @Override
                public void onGetPlanLinesSuccess(List<ModelPlanRoute> modelPlanRoutes) {

                    lineSearchFragment.onGetPlanLinesSuccess();
                    LineSearchPresenter.this.modelPlanRoutes.addAll(modelPlanRoutes);
                    // Runs the adapter's filter with an empty query once the new routes are in the
                    // shared list.
                    linesRecyclerViewAdapter.getFilter().filter("");
                }

                @Override
                public void onGetPlanLinesFailure(String errorMsg) {
                    lineSearchFragment.onGetPlanLinesFailure(errorMsg);
                }

                @Override
                public void onGetPlanLinesThrowable(Throwable throwable) {
                    lineSearchFragment.onGetPlanLinesThrowable(throwable);
                }
            });
            planGetAllLines.execute();
        }
    }

    public void unsubscribe() {
        planGetAllLines.unsubscribe();
    }

    public void filter(String string) {
        linesRecyclerViewAdapter.getFilter().filter(string);
    }
}
