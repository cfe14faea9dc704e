package org.lorlavik.app.ui.msg.volunteer;

/**
 * Event posted on RxBus to VolunteerActivity. operation: 0 team detail (the default), 1 index,
 * 2 success screen, 3 create team, 4 check list, 5 approve a member. id is a team or member id;
 * for 5, object holds the team id.
 */
public class VolunteerEvent {
    private int id;
    private int operation;
    private Object object;

    public VolunteerEvent() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
