/*
 * Turns a zipped trip, whose stops and stop times arrive as two parallel lists, into one list of
 * stop and stop-time pairs, and reads trip-level facts from its ends. The first pair supplies the
 * start name and departure time, the last pair the end name and arrival time; getAllTripStops
 * yields the ordered stop list that GroupedTrips uses in its grouping key.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import java.util.ArrayList;
import java.util.List;

//Simple POJO for better dealing with trips,stops,stopTimes data
//representing one entire trip. This class connects it to one object
//with a list of TripStop, which includes stop and stop time
public class TripWithStopsAndStopTimes {
    private ModelPlanTrip modelPlanTrip;
    private ArrayList<TripStop> tripStops=new ArrayList<>();

    public TripWithStopsAndStopTimes(ZippedModelPlanTripWithStopsAndStopTimes zippedModelPlanTripWithStopsAndStopTimes) {
        modelPlanTrip=zippedModelPlanTripWithStopsAndStopTimes.getModelPlanTrip();
        List<ModelPlanStop> modelPlanStopList=zippedModelPlanTripWithStopsAndStopTimes.getModelPlanStops();
        List<ModelPlanStopTime> modelPlanStopTimes=zippedModelPlanTripWithStopsAndStopTimes.getModelPlanStopTimes();
        // Pairs by index and walks only the stops list, so the stop-times list needs at least as
        // many entries or get(i) throws IndexOutOfBoundsException; isResponseOk on the zipped
        // object checks that the sizes match.
        for(int i=0;i<modelPlanStopList.size();i++){
            tripStops.add(new TripStop(modelPlanStopList.get(i),modelPlanStopTimes.get(i)));
        }
    }
    public ModelPlanTrip getModelPlanTrip() {
        return modelPlanTrip;
    }


    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<TripStop> getTripStopInfos() {
        return tripStops;
    }

    public ArrayList<ModelPlanStop> getAllTripStops(){
        // Builds a new list in stop order, so trips with the same stop sequence give equal lists.
        ArrayList<ModelPlanStop> result=new ArrayList<>(tripStops.size());
        for (TripStop tripStop:tripStops){
            result.add(tripStop.getModelPlanStop());
        }
        return result;
    }

    public String getTripStartName(){
        if(tripStops.size()>0)
        return tripStops.get(0).getModelPlanStop().getName();
        else return null;
    }
    public String getTripEndName(){
        if(tripStops.size()>0)
        return tripStops.get(tripStops.size()-1).getModelPlanStop().getName();
        else return null;

    }
    /**
     * Null for a trip with no stops; otherwise the first stop's formatted realtime departure, so a
     * stored "3600" yields the MyDateUtils text for 3,600,000 ms.
     */
    public String getTripStartTime(){
        if(tripStops.size()>0)
        return tripStops.get(0).getModelPlanStopTime().getRealtimeDeparture();
        else return null;

    }

    public String getTripEndTime(){
        if(tripStops.size()>0)
        return tripStops.get(tripStops.size()-1).getModelPlanStopTime().getRealtimeArrival();
        else return null;

    }

    @Override
    public String toString() {
        return "TripWithStopsAndStopTimes{" +
                "modelPlanTrip=" + modelPlanTrip +
                ", tripStopInfos=" + tripStops +
                '}';
    }

    /**
     * Inner, non-static class, so each TripStop holds a reference to the trip that created it.
     */
    public class TripStop{
        private ModelPlanStop modelPlanStop;
        private ModelPlanStopTime modelPlanStopTime;

        TripStop(ModelPlanStop modelPlanStop, ModelPlanStopTime modelPlanStopTime) {
            this.modelPlanStop = modelPlanStop;
            this.modelPlanStopTime = modelPlanStopTime;
        }

        public ModelPlanStop getModelPlanStop() {
            return modelPlanStop;
        }

        public ModelPlanStopTime getModelPlanStopTime() {
            return modelPlanStopTime;
        }

        @Override
        public String toString() {
            return "TripStopInfo{" +
                    "modelPlanStop=" + modelPlanStop +
                    ", modelPlanStopTime=" + modelPlanStopTime +
                    '}';
        }
    }
}
