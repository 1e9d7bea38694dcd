package model;

/**
 * One bundled track in the music list, known by its name (the raw resource name).
 */
public final class AudioItem {
   private final String name;

   public AudioItem(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }
}
