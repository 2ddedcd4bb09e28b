// Stand-in for the material library's shadow-drawing operation: it carries the shape's shadow state.
package androidx.appcompat.widget;

public class m_2 {
    public Object j;
}
