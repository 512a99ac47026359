package okhttp3;

import java.io.IOException;

import javax.annotation.Nullable;

public interface b {
   // Default implementation that always returns null.
   b a = new b() {
      @Override
      @Nullable
      public y a(ac first, aa second) {
         return null;
      }
   };

   @Nullable
   y a(ac first, aa second) throws IOException;
}
