/*
 * Mutable cart entry holding a name, an option id and an int checked flag, with plain getters and
 * setters and no other logic.
 */
package com.evravex.wireless.service;

public final class CartItem extends BaseModel {

    private String name;
    private int optionId;
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values.
     */
    private int checked;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getOptionId() {
        return optionId;
    }

    public final void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public final int getChecked() {
        return checked;
    }

    public final void setChecked(int checked) {
        this.checked = checked;
    }
}
