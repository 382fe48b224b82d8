# Makes R.java and resources.ap_ with Debian's aapt, tells Robolectric where the resources are,
# and unpacks androidx.test:monitor's classes.jar (an aar) for the test classpath.
set -e
m2=$1
out=${2:-target}
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools" "$out/aar/monitor" src/main/assets
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.norvono\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > "$out/classes/com/android/tools/test_config.properties"
monitor=$(ls "$m2"/androidx/test/monitor/*/monitor-*.aar 2>/dev/null | sort -V | tail -1)
[ -z "$monitor" ] || unzip -o -q "$monitor" classes.jar -d "$out/aar/monitor"
