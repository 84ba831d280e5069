/*
 * Top-level shape of a route planner reply: Gson fills an error object from the key error and a
 * trip plan from the key plan. Either field stays null when its key is absent from the JSON, so
 * getPlan and getResponseRoutePlannerPlannerError may each return null.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseRoutePlannerResponse {

    /**
     * The long field name differs from the JSON key error; only the annotation decides the
     * mapping.
     */
    @SerializedName("error")
    @Expose
    private ResponseRoutePlannerPlannerError responseRoutePlannerPlannerError;

    @SerializedName("plan")
    @Expose
    private ResponseRoutePlannerTripPlan plan;

    public ResponseRoutePlannerPlannerError getResponseRoutePlannerPlannerError() {
        return responseRoutePlannerPlannerError;
    }

    public ResponseRoutePlannerTripPlan getPlan() {
        return plan;
    }

    public void setResponseRoutePlannerPlannerError(ResponseRoutePlannerPlannerError responseRoutePlannerPlannerError) {
        this.responseRoutePlannerPlannerError = responseRoutePlannerPlannerError;
    }

    public void setPlan(ResponseRoutePlannerTripPlan plan) {
        this.plan = plan;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerResponse{" +
                "responseRoutePlannerPlannerError=" + responseRoutePlannerPlannerError +
                ", plan=" + plan +
                '}';
    }
}
