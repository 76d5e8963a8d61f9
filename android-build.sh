#!/usr/bin/env bash
# Called by the build (maven-antrun-plugin) after maven-dependency-plugin has copied the AARs into
# target/aar/main and target/aar/test: unpacks each one, puts its classes into target/classes
# (target/test-classes for test AARs) and makes R of the app's and the main AARs' resources with
# Debian's aapt. $1 is the framework-res.apk that aapt links against.
set -euo pipefail
res=() packages=()
for scope in main test; do
  out=target/classes
  if [ $scope = test ]; then out=target/test-classes; fi
  mkdir -p $out
  for aar in target/aar/$scope/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*'; fi
    done
    [ $scope = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name=.../> and format= on android: attrs in declare-styleable.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
         s{<attr ([^>]*name="android:[^>]*)>}{my $a = $1; $a =~ s/\s*format="[^"]*"//; "<attr $a>"}ge' {} +
      res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$1" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
