package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one stop of a trip. Stops are equal when their ids are, so trips through the same
 * stops have equal stop lists (GroupedTrips hashes them).
 */
public class ModelPlanStop {

    @Expose
    private String id;
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to a ModelPlanStop.
        if (o == null || getClass() != o.getClass()) return false;
        ModelPlanStop that = (ModelPlanStop) o;
        // The name takes no part; two stops with null ids are equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
