package unnamed;

import java.util.ArrayList;

/**
 * A named set of attributes (the params of a component, login fields, text entries); text is its
 * label.
 */
public class Bundle {

    String text;

    final ArrayList<Attribute> attributes = new ArrayList<>();

    Bundle(String text) {
        this.text = text;
    }

    /**
     * The attributes in the order they were added.
     */
    ArrayList<Attribute> getAttributes(int guard) {
        return attributes;
    }

    void add(Attribute attribute) {
        attributes.add(attribute);
    }
}
