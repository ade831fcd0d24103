package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates every entry below a composite entry, depth first: each directory comes before its
 * contents, and children come in name order.
 */
public class RoarEntryIterator implements Iterator<RoarEntry>
{
   private final Iterator<RoarEntry> entries;

   public RoarEntryIterator(CompositeEntry entry) throws RoarException
   {
      CheckParameter.notNull(entry, "entry");

      List<RoarEntry> result = new ArrayList<>();
      addDescendants(entry, result);
      entries = result.iterator();
   }

   private static void addDescendants(CompositeEntry entry, List<RoarEntry> result)
   {
      for (RoarEntry child : entry.getEntries()) {
         result.add(child);
         if (child instanceof CompositeEntry) {
            addDescendants((CompositeEntry) child, result);
         }
      }
   }

   @Override
   public boolean hasNext()
   {
      return entries.hasNext();
   }

   @Override
   public RoarEntry next()
   {
      return entries.next();
   }
}
