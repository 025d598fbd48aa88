<!DOCTYPE html>
<html><head><title>Address Verification</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Address Verification</span></h1>
<p>Confirm your mailing address.</p>
</body></html>
