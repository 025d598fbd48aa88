<!DOCTYPE html>
<html><head><title>Reemployment Activities</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Reemployment Activities</span></h1>
<p>Your reemployment plan and activities.</p>
</body></html>
