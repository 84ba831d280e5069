/*
 * Bundles one trip with the two Retrofit responses for its stops and its stop times, and exposes
 * their bodies as lists. isResponseOk is meant to be checked before TripWithStopsAndStopTimes
 * pairs those lists by index.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import java.util.List;

import retrofit2.Response;

public class ZippedModelPlanTripWithStopsAndStopTimes {
    private Response<List<ModelPlanStop>> modelPlanStopsResponse;
    private Response<List<ModelPlanStopTime>> modelPlanStopTimesResponse;
    private ModelPlanTrip modelPlanTrip;
    public ZippedModelPlanTripWithStopsAndStopTimes(ModelPlanTrip modelPlanTrip,
                                                    Response<List<ModelPlanStop>> modelPlanStopsResponse, Response<List<ModelPlanStopTime>> modelPlanStopTimesResponse) {
        this.modelPlanTrip=modelPlanTrip;
        this.modelPlanStopsResponse = modelPlanStopsResponse;
        this.modelPlanStopTimesResponse = modelPlanStopTimesResponse;
    }

    public List<ModelPlanStop> getModelPlanStops() {
        // Retrofit gives a null body for an unsuccessful response, so check isResponseOk first.
        return modelPlanStopsResponse.body();
    }

    public List<ModelPlanStopTime> getModelPlanStopTimes() {
        return modelPlanStopTimesResponse.body();
    }

    public ModelPlanTrip getModelPlanTrip() {
        return modelPlanTrip;
    }

    public Boolean isResponseOk(){
        // The && chain stops at the first failed response, so body() is read only once both calls
        // succeeded.
        return (modelPlanStopsResponse.isSuccessful()&&modelPlanStopTimesResponse.isSuccessful()
        &&modelPlanStopTimesResponse.body().size()==modelPlanStopsResponse.body().size());
    }
}
