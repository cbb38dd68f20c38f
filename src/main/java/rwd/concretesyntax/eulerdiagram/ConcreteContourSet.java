/*
 * Keeps an ordered list of concrete contours that can be matched to a given set or deep-copied.
 */
package rwd.concretesyntax.eulerdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConcreteContourSet implements Serializable
{
    public ConcreteContourSet()
    {
    }

    public ConcreteContourSet(Collection contours)
    {
        // The field initializer runs before this body, and its list is then replaced by a copy of
        // the given collection.
        _contours = new ArrayList(contours);
    }

    public List getContours()
    {
        // Returns the internal list itself, so changes made through it change this set.
        return _contours;
    }

    public void addContour(ConcreteContour c)
    {
        _contours.add(c);
    }

    /**
     * Makes the list match the set. Entries not in the set are removed in place, then set members
     * not yet present are appended in the set's order. Surviving entries keep their places, and
     * nothing is added twice.
     */
    public void addContours(Set set)
    {
        Iterator i = _contours.iterator();
        while (i.hasNext())
        {
        	ConcreteContour cc = (ConcreteContour) i.next();
            if (!set.contains(cc))
                i.remove();
        }

        i = set.iterator();
        while (i.hasNext())
        {
        	ConcreteContour cc = (ConcreteContour) i.next();
            if (!_contours.contains(cc))
                addContour(cc);
        }
    }

    public void removeContour(ConcreteContour c)
    {
        _contours.remove(c);
    }

    public ConcreteContourSet getClone()
    {
        ConcreteContourSet res = new ConcreteContourSet();
        // Each contour is cloned, so the copy shares no polygon objects with this set.
        for (int i = 0; i < _contours.size(); i++)
        {
        	ConcreteContour item = (ConcreteContour) _contours.get(i);
            res.addContour((ConcreteContour) item.getClone());
        }
        return res;
    }

    private List _contours = new ArrayList();
}
