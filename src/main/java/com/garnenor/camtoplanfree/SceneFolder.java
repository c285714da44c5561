/*
 * Holds a named group of plan documents, orders folders alphabetically by name, and totals plan
 * counts and areas split by orientation, where 0 counts as horizontal and 1 as vertical. Plans
 * with any other orientation appear in neither total. Items must be set through setNameAndItems
 * before any count or sum runs.
 */
package com.garnenor.camtoplanfree;

import java.util.ArrayList;

/**
 * Session folder, where group of 3D shape scans belongs.
 */

class SceneFolder implements Comparable
{
    public String name;
    public ArrayList items;
    public String label;

    public SceneFolder()
    {
    }

    public void setNameAndItems(String name, ArrayList items)
    {
        this.name = name;
        this.items = items;
    }

    /**
     * Case-sensitive String ordering, so "Zone" sorts before "attic"; a null name throws.
     */
    public int compareByName(SceneFolder other)
    {
        return this.name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object o)
    {
        return this.compareByName((SceneFolder) o);
    }

    public int countHorizontalPlans()
    {
        int count = 0;
        for (Object plan : items)
        {
            PlanDocument doc = (PlanDocument) plan;
            if (doc.orientation == 0)
            {
                count++;
            }
        }
        return count;
    }

    public int countVerticalPlans()
    {
        int count = 0;
        for (Object plan : items)
        {
            PlanDocument doc = (PlanDocument) plan;
            if (doc.orientation == 1)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds each horizontal plan's area; with no horizontal plans the result is 0.
     */
    public float getHorizontalSurface()
    {
        float total = 0.0f;
        for (Object plan : items)
        {
            PlanDocument doc = (PlanDocument) plan;
            if (doc.orientation == 0)
            {
                total += doc.plan.getArea();
            }
        }
        return total;
    }

    public float getVerticalSurface()
    {
        float total = 0.0f;
        for (Object plan : items)
        {
            PlanDocument doc = (PlanDocument) plan;
            if (doc.orientation == 1)
            {
                total += doc.plan.getArea();
            }
        }
        return total;
    }


}
