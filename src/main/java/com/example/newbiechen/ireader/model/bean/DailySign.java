package com.example.newbiechen.ireader.model.bean;

/**
 * Today's sign-in on the shelf (JSON status "1" when signed today, day, gold, description).
 */
public class DailySign {
    private String status;
    private String day;
    private String gold;
    private String description;

    public String getStatus() {
        return status;
    }

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public String getDescription() {
        return description;
    }
}
