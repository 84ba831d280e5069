/*
 * Declares Retrofit GET calls to a trip-planning server, each scoped by a routerId path segment.
 * One call plans a journey between two places. The others read the timetable index: all routes, a
 * route's trips, and a trip's stops and stop times. Results arrive as RxJava Observables of raw
 * Retrofit Responses. The index calls parse the body straight into lists, without the
 * ResponseContainer wrapper the regulations calls use.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerResponse;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanStop;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanStopTime;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanTrip;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MyRoutePlannerApiEndpointInterface {

    /**
     * Every planning option goes into the URL as a query parameter, so Retrofit writes the
     * booleans, ints and doubles as their string forms; the body is parsed into
     * ResponseRoutePlannerResponse.
     */
    @GET("/otp/routers/{routerId}/plan")
    Observable<Response<ResponseRoutePlannerResponse>> calculateRoute (
            @Path("routerId") String routerId,
            @Query("arriveBy") boolean arriveBy,
            @Query("date") String date,
            @Query("time") String time,
            @Query("fromPlace") String fromPlace,
            @Query("toPlace") String toPlace,

            @Query("mode") String mode,
            @Query("transferPenalty") int transferPenalty,
            @Query("numItineraries") int numItineraries,
            @Query("showIntermediateStops") boolean showIntermediateStops,
            @Query("walkReluctance") double walkReluctance,
            @Query("waitReluctance") double waitReluctance
    );

    /**
     * Needs only the router id, unlike the trip and route calls below, which each need an extra id
     * segment.
     */
    @GET("/otp/routers/{routerId}/index/routes")
    Observable<Response<List<ModelPlanRoute>>> getAllRoutes (
            @Path("routerId") String routerId
    );

    @GET("/otp/routers/{routerId}/index/trips/{tripId}/stops")
    Observable<Response<List<ModelPlanStop>>> getTripStops (
            @Path("routerId") String routerId,
            @Path("tripId") String tripId
    );

    @GET("/otp/routers/{routerId}/index/trips/{tripId}/stoptimes")
    Observable<Response<List<ModelPlanStopTime>>> getTripStopTimes (
            @Path("routerId") String routerId,
            @Path("tripId") String tripId
    );


    @GET("/otp/routers/{routerId}/index/routes/{routeId}/trips")
    Observable<Response<List<ModelPlanTrip>>> getTrips (
            @Path("routerId") String routerId,
            @Path("routeId") String routeId
    );



}
