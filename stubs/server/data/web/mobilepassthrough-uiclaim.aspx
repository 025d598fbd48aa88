<!DOCTYPE html>
<html><head><title>File a Claim</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">File a Claim</span></h1>
<p>Start a new unemployment insurance claim.</p>
</body></html>
