package org.lorlavik.app.ui.fund;

/**
 * Event posted on RxBus to FundActivity. id: 0 introduce, 1 qualification, 2 organization,
 * 3 partner.
 */
public class FundEvent {
    private int id;

    public FundEvent() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
