/*
 * Holds one launcher entry in three public fields that the constructor sets and nothing here
 * changes afterwards; getItemName returns the same name field.
 */
package app.calc.main.model;

/**
 * One calculator as the launcher lists it: a drawable resource id, the name search matches and
 * case labels open, and a line of details.
 */
public class CalculatorItem {
    public int icon;
    public String name;
    public String details;

    public CalculatorItem(int icon, String name, String details) {
        this.icon = icon;
        this.name = name;
        this.details = details;
    }

    public String getItemName() {
        return name;
    }
}
