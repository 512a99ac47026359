package okhttp3;

import java.io.IOException;

import javax.annotation.Nullable;

public interface b {
   // Default implementation that always returns null.
   b a = new b() {
      @Override
      @Nullable
      public Request a(Route first, Response second) {
         return null;
      }
   };

   @Nullable
   Request a(Route first, Response second) throws IOException;
}
