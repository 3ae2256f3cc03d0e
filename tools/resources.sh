#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars
# (classes.jar onto target/classes, res/ for aapt), then runs Debian's aapt to make
# R for the app and every library package, and the resource table target/resources.ap_
# that Robolectric reads through test_config.properties.
set -euo pipefail
root=$(pwd)
t="$root/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
resdirs=(-S "$root/src/main/res")
pkgs="cn.zenrevik.applibrary:cn.zenrevik.publiclibrary:com.umeng.umzid:androidx.loader"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$t/aar-res/$name"
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
    if [[ $name == refresh-layout-kernel* ]]; then
      java "$root/tools/Jetify.java" "$out/classes.jar" "$t/classes"  # support-library build (SmartRefreshLayout)
    elif [ -f "$out/classes.jar" ]; then
      unzip -q -o "$out/classes.jar" -x 'META-INF/*' -d "$t/classes"
    fi
    if [ -d "$out/res" ]; then
      # aapt 1 rejects <id name="x"/> and format= on android: attrs in merged values
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    fi
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    resdirs+=(-S "$out/res")
    pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$pkg"
  fi
done
# AARs that only the tests need (Robolectric's androidx.test) go onto target/test-classes
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
  [ -f "$t/aars/$(basename "$aar")" ] && continue
  unzip -q -o -p "$aar" classes.jar > "$t/test-aar.jar" && unzip -qq -o "$t/test-aar.jar" -x 'META-INF/*' -d "$t/test-classes"
  rm -f "$t/test-aar.jar"
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${resdirs[@]}" \
  -I "$fw" -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
# The font asset the code loads is a copy of a font this machine has (Debian's fonts-dejavu-core),
# under the name the code gives; aapt 1 refuses non-ASCII asset names, so it goes in afterwards.
mkdir -p "$t/assets/fonts"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/assets/fonts/华康海报体简.ttc"
(cd "$t" && jar u0f "$t/resources.ap_" "assets/fonts/华康海报体简.ttc")
# A self-signed certificate for the stand-in server's TLS port (hosts of stubs/hosts that the app
# reaches over https), and a trust store holding it for the test JVM.
if [ ! -f "$t/stub-trust.p12" ]; then
  san=$(awk '/^127/ && $2 != "localhost" {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$root/stubs/hosts")
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$san" -keystore "$t/stub-tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$t/stub-tls.p12" -storepass changeit -file "$t/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$t/stub.cer" -keystore "$t/stub-trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
# The app's native library (stand-in, stubs/native), loaded through java.library.path.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$t/native"
if [ "$root/stubs/native/piano.c" -nt "$t/native/libpiano.so" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$root/stubs/native/piano.c" -o "$t/native/libpiano.so"
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=cn.zenrevik.piano
PROPS
