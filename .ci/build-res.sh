# Makes R.java and target/resources.ap_ with Debian's aapt, tells Robolectric where the resources are,
# and unpacks androidx.test:monitor's classes.jar (an aar) for the test classpath.
set -e
m2=$1
mkdir -p target/generated-sources/r target/classes/com/android/tools target/aar/monitor src/main/assets
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.norvono\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > target/classes/com/android/tools/test_config.properties
monitor=$(ls "$m2"/androidx/test/monitor/*/monitor-*.aar 2>/dev/null | sort -V | tail -1)
[ -z "$monitor" ] || unzip -o -q "$monitor" classes.jar -d target/aar/monitor
