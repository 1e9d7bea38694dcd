#!/usr/bin/env bash
# Prepares what Maven can't: fetches the served AARs (libs/pom.xml), unpacks them, merges their
# classes and the library jars into target/android-libs.jar, links the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_ and the R classes (target/gen), and writes
# Robolectric's test_config.properties. Run from anywhere; the main pom reads what it writes
# (LIBS_OUT=dir writes elsewhere, for mvn -Dlibs=dir).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
out=${LIBS_OUT:-$here/target}
fetched=$here/target/libs
[ "$fetched" -nt "$here/pom.xml" ] || mvn -B -q -f "$here/pom.xml" package
rm -rf "$out/aar" "$out/classes" "$out/gen" "$out/test-config"
mkdir -p "$out/aar" "$out/classes" "$out/gen" "$out/test-config/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=butterknife
for f in "$fetched"/*; do
  name=$(basename "$f")
  case "$name" in
    *.aar)
      dir=$out/aar/${name%.aar}
      mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
      [ -f "$dir/classes.jar" ] && (cd "$out/classes" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' >/dev/null)
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 takes no <id name="x"/> under <resources>; the same item in its long form.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
      fi ;;
    *.jar) (cd "$out/classes" && unzip -qq -o "$f" -x 'META-INF/*' >/dev/null) ;;
  esac
done
rm -f "$out/android-libs.jar"
(cd "$out/classes" && jar cf "$out/android-libs.jar" .)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" -F "$out/resources.ap_" \
  --extra-packages "$packages"
{
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.quanerix.cropvideotrim"
  [ -d "$root/src/main/assets" ] && echo "android_merged_assets=$root/src/main/assets"
  true
} > "$out/test-config/com/android/tools/test_config.properties"
