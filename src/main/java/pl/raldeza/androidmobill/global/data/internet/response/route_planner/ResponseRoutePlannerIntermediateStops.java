package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

/**
 * A stop a transit leg passes; the trip planner sends it as a place.
 */
public class ResponseRoutePlannerIntermediateStops extends ResponseRoutePlannerPlace {
}
